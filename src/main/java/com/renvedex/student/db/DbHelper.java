/*
 * Wraps a single xUtils DbUtils client on SmartCommunity.db behind a lazily built singleton and
 * turns its failures into boolean or null results. The constructor registers this object as the
 * upgrade listener, so DbUtils calls onUpgrade when the schema version it was given changes. Each
 * public data method is synchronized on the one instance, so threads use mDBClient one at a time.
 */
package com.renvedex.student.db;

import android.content.Context;
import android.util.Log;

import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * desc: 数据库帮助类
 */
public class DbHelper implements DbUtils.DbUpgradeListener {

    /**
     * Built by the first getInstance call and then reused, so only the Context passed on that
     * first call is ever used.
     */
    private  static  DbHelper dbHelper;
    private DbUtils mDBClient;
    private final String dbname = "SmartCommunity.db";
    /**
     * Taken from AppUtils.getVersionCode, so a new value there is what DbUtils sees as a schema
     * version change.
     */
    private int version;

    private DbHelper(Context mContext) {
        // 获取版本号
        version = AppUtils.getVersionCode(mContext);
        // 获取数据库帮助类实例
        mDBClient = DbUtils.create(mContext, dbname, version, this);
        // 设置允许事务
        mDBClient.configAllowTransaction(true);
        // 设置调试模式
        mDBClient.configDebug(true);
    }

    /**
     * Synchronized so that two threads making the first call cannot each build a DbHelper and a
     * separate DbUtils client.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }

    /**
     * 数据库升级监听
     */
    @Override
    public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
        // 讲之前的数据读取出来
        try {
            // On a downgrade or an equal version nothing is touched and the method returns.
            if (oldVersion < newVersion) {
                // Rows are read before dropTable because dropping first would lose them; saving
                // them back then fills a table rebuilt from the current UserInfoEntity class.
                List<UserInfoEntity> list = dbUtils
                        .findAll(UserInfoEntity.class);
                dbUtils.dropTable(UserInfoEntity.class);
                // Every restored row is saved back; only a row with no sex gets "男", so a stored
                // sex is kept.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSex() == null) {
                        list.get(i).setSex("男");
                    }
                    dbUtils.save(list.get(i));
                }

            } else {
                return;
            }
        } catch (Exception e) {
            // Any exception from reading, dropping or re-saving is caught and only logged, so
            // onUpgrade never throws.
            Log.d("shibai", "失败了");
        }

    }


    /**
     * 保存数据
     */
    public synchronized boolean save(Object obj) {
        boolean flag;
        try {
            // Only DbException is caught and turned into false; any other exception type reaches
            // the caller.
            mDBClient.save(obj);
            flag = true;
        } catch (DbException e) {
            if (e != null) {
                e.printStackTrace();
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 通用保存
     */
    public synchronized boolean saveAll(List<?> entityAll) {
        boolean flag;
        try {
            mDBClient.saveAll(entityAll);
            flag = true;
        } catch (DbException e) {
            if (e != null) {
                e.printStackTrace();
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 通用删除（删除某条数据）
     */
    public synchronized boolean delete(Object obj) {
        boolean flag;

        try {
            // Catches any Exception, unlike save and saveAll, so every failure returns false.
            mDBClient.delete(obj);
            flag = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 删除某条数据(通过列名条件)
     */
    public synchronized boolean deleteCriteria(Class<?> clazz,
                                               String columnName, String value) {
        boolean flag;

        try {
            // Removes all matching rows, not just the first.
            mDBClient.delete(clazz, WhereBuilder.b(columnName, "=", value));
            flag = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            flag = false;
        }
        return flag;
    }



    /**
     * 更新数据
     */
    public synchronized boolean update(Object entity) {
        boolean flag;
        try {
            // saveOrUpdate inserts when no matching row exists, so this method can create rows as
            // well as update them.
            mDBClient.saveOrUpdate(entity);
            flag = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            flag = false;
        }

        return flag;
    }



    /**
     * 根据某条数据更新
     *
     * @param value
     *            要更新的列名
     */
    public synchronized boolean update(Object entity, String... value) {
        boolean flag;

        try {
            // value holds column names, not new values; only those columns of entity are written.
            mDBClient.update(entity, value);
            flag = true;
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 查询根据id查询单条数据,返回此数据或null
     */
    public synchronized <T> Object searchOne(Class<T> clazz, int id) {
        Object object = null;
        try {
            // Filters on the column named id; returns null both when nothing matches and when the
            // query throws, and callers must cast the Object result.
            object = mDBClient.findFirst(Selector.from(clazz).where(
                    WhereBuilder.b("id", "=", id)));

        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 通用查询(查询所有数据)
     */
    public synchronized <T> List<T> search(Class<T> clazz) {
        List<T> list = null;
        try {
            list = mDBClient.findAll(Selector.from(clazz));
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 通用查询(查询所有数据倒序查询--根据id)
     */
    public synchronized <T> List<T> searchDesc(Class<T> clazz) {
        List<T> list = null;
        try {
            // The true flag gives descending id order; a failure is swallowed without printing and
            // returns null.
            list = mDBClient.findAll(Selector.from(clazz).orderBy("id", true));
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * 根据条件查询
     */
    public synchronized <T> List<T> searchCriteria(Class<T> clazz,
                                                   String columnName, String value) {
        List<T> list = null;

        try {
            // Unlike searchDesc, this prints the exception; a null result, not an empty list,
            // signals failure.
            list = mDBClient.findAll(Selector.from(clazz).where(
                    WhereBuilder.b(columnName, "=", value)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 删除数据库的某个表
     */
    public synchronized <T> boolean drop(Class<T> entityClass) {
        boolean flag = false;
        try {
            // Returns false without logging if the drop throws.
            mDBClient.dropTable(entityClass);
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }


}
