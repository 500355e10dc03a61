/*
 * The logged-in member as one row of the xUtils-mapped table member, holding id, phone, session
 * token and unread message count.
 */
package cn.peldalio.yuxianbao.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 登录用户
 */
@Table(name = "member")
public class MemberEntity {

    /**
     * Primary key, stored as given rather than generated by the database, because of
     * NoAutoIncrement.
     */
    @Id
    @NoAutoIncrement
    @Column(column = "id")
    private int id;

    @Column(column = "phone")
    private String phone;

    /**
     * Session token for the member, kept in its own column.
     */
    @Column(column = "session")
    private String session;

    /**
     * 未读消息数
     */
    @Column(column = "newMsgCount")
    private int newMsgCount;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getSession() {
        return session;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

}
