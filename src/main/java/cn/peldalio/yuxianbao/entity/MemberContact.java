/*
 * Serializable holder for one order contact's name, exposed read-only.
 */
package cn.peldalio.yuxianbao.entity;

import java.io.Serializable;

/**
 * 订单联系人(车主、投保人、被保险人)
 */
public class MemberContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

}
