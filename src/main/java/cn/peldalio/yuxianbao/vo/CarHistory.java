/*
 * Stores one car history record as a row of the CarHistory table through ORMLite annotations, each
 * field mapping to the column named on it. The class is also Serializable.
 */
package cn.peldalio.yuxianbao.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming the class does not rename the table.
 */
@DatabaseTable(tableName = "CarHistory")
public class CarHistory implements Serializable {

    /**
	 * 汽车历史记录vo
	 */
	private static final long serialVersionUID = 3745154790941728291L;

	/**
	 * ORMLite needs this no-argument constructor to build instances when it reads rows.
	 */
	public CarHistory() {
    }

	/**
	 * Sets every column except id, which stays 0 until the database generates it on insert.
	 */
	public CarHistory(int isnewcar, String ticket, String contact,
			String phone, String totalprice, int buyyear, String duedate,
			int valuationInsurance) {
		super();
        this.isnewcar = isnewcar;
        this.ticket = ticket;
        this.contact = contact;
        this.phone = phone;
		this.totalprice = totalprice;
        this.buyyear = buyyear;
        this.duedate = duedate;
		this.valuationInsurance = valuationInsurance;
    }

    /**
     * The database assigns this key on insert and ORMLite writes it back into the field.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /* 车辆状态从0开始 0表示非新车 1表示是新车 */
    @DatabaseField(columnName = "isnewcar")
    private int isnewcar;
    /* 发票价格 */
    @DatabaseField(columnName = "ticket")
    private String ticket;
    /* 联系人 */
    @DatabaseField(columnName = "contact")
    private String contact;
    /* 联系方式 */
    @DatabaseField(columnName = "phone")
    private String phone;
    /* 总价 */
    @DatabaseField(columnName = "totalprice")
    private String totalprice;
    /* 车的购买年份 */
    @DatabaseField(columnName = "buyyear")
    private int buyyear;
    /* 车险到期日 */
    @DatabaseField(columnName = "duedate")
    private String duedate;
    /* 增值保险条约0，非条约1 */
    @DatabaseField(columnName = "valuationInsurance")
	private int valuationInsurance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsnewcar() {
        return isnewcar;
    }

    /**
     * Stores the value as given; nothing here limits it to 0 or 1.
     */
    public void setIsnewcar(int isnewcar) {
        this.isnewcar = isnewcar;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Prices are kept as strings, so any parsing or validation happens outside this class.
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public int getBuyyear() {
        return buyyear;
    }

    public void setBuyyear(int buyyear) {
        this.buyyear = buyyear;
    }

    public String getDuedate() {
        return duedate;
    }

    /**
     * The due date is a free-form string; no date format is enforced here.
     */
    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public int getValuationInsurance() {
        return valuationInsurance;
    }

    /**
     * Accepts any int, although only 0 and 1 carry meaning per the field comment.
     */
    public void setValuationInsurance(int valuationInsurance) {
        this.valuationInsurance = valuationInsurance;
    }

}
