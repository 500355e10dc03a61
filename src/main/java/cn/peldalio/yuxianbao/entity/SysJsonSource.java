/*
 * Maps one row of the SysJsonSource table through xUtils database annotations, storing a JSON
 * string under an integer type key.
 */
package cn.peldalio.yuxianbao.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 系统使用的数据
 *
 */
@Table(name = "SysJsonSource")
public class SysJsonSource {

	/**
	 * Type value for the insurances JSON row; since type is the primary key, a table holds at most
	 * one row per type.
	 */
	public static final int TYPE_INSURANCES = 1001;

	/**
	 * Primary key without auto-increment, so it must be assigned before saving.
	 */
	@Id
	@NoAutoIncrement
	@Column(column = "type")
	private int type;

	@Column(column = "jsonSource")
	private String jsonSource;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getJsonSource() {
		return jsonSource;
	}

	public void setJsonSource(String jsonSource) {
		this.jsonSource = jsonSource;
	}

}
