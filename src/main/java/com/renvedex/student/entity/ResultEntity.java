package com.renvedex.student.entity;

/**
 * Class Name: ResultEntity
 * 通用应答：结果状态（1 成功，0 失败，-1 无应答）与状态描述
 *
 * @PackAge: com.renvedex.student.entity
 */
public class ResultEntity {

	private Integer result;
	private String resultInfo;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
}
