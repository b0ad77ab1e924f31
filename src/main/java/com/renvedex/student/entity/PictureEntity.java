/*
 * Holds CircleId, CirclePictureId and two path strings, PathBig and PathSmall. It neither extends
 * BaseEntity nor implements Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.renvedex.student.entity;

public class PictureEntity {


    private Integer CircleId;

    private String PathBig;

    private String PathSmall;

    private Integer CirclePictureId;

    public Integer getCircleId() {
        return CircleId;
    }

    public void setCircleId(Integer circleId) {
        CircleId = circleId;
    }

    public String getPathBig() {
        return PathBig;
    }

    public void setPathBig(String pathBig) {
        PathBig = pathBig;
    }

    public String getPathSmall() {
        return PathSmall;
    }

    public void setPathSmall(String pathSmall) {
        PathSmall = pathSmall;
    }

    public Integer getCirclePictureId() {
        return CirclePictureId;
    }

    public void setCirclePictureId(Integer circlePictureId) {
        CirclePictureId = circlePictureId;
    }
}
