/*
 * Stores the logged-in member and that member's income car list in the local database through
 * DbHelper. A user counts as logged in while a MemberEntity row exists. Logging out with
 * clearMember removes the member and the car list together.
 */
package cn.peldalio.yuxianbao.orm;

import cn.peldalio.yuxianbao.entity.InComeCarEntity;
import cn.peldalio.yuxianbao.entity.MemberEntity;

import java.util.ArrayList;

public class MemberOrm {
    /**
     * 缓存已登录用户
     */
    public static void saveLogin(MemberEntity memberEntity){
        // Clearing the table before saving keeps only the newly saved member. If the save fails,
        // no member is left and isLogin returns false.
        DbHelper.init().deleteAll(MemberEntity.class);
        DbHelper.init().save(memberEntity);
    }

    public static boolean isLogin(){
        ArrayList<MemberEntity> list = DbHelper.init().findAll(MemberEntity.class);
        // A null list, which DbHelper returns on a database error, counts the same as an empty
        // one: not logged in.
        if(list != null && list.size() > 0){
            return true;
        }
        return false;
    }

    public static MemberEntity getLoginMember(){
        return DbHelper.init().findFirst(MemberEntity.class);
    }

    public static void clearMember(){
        DbHelper.init().deleteAll(MemberEntity.class);
        // The car list is cleared along with the member so that no cars stay behind from the
        // account that logged out.
        DbHelper.init().deleteAll(InComeCarEntity.class);
    }

    public static void saveInComeCarList(ArrayList<InComeCarEntity> inComeCarList) {
        // The old list is always deleted first. A null argument therefore just empties the table.
        DbHelper.init().deleteAll(InComeCarEntity.class);
        if (inComeCarList != null) {
            DbHelper.init().saveAll(inComeCarList);
        }
    }

    public static ArrayList<InComeCarEntity> findInComeCarList() {
        return DbHelper.init().findAll(InComeCarEntity.class);
    }
}
