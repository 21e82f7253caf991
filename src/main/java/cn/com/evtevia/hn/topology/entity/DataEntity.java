/*
 * Base of the entities: an id, remarks, and creation and update dates, each with a plain getter
 * and setter. Subclasses become Serializable through it and may set the protected id directly, as
 * the id constructors do.
 */
package cn.com.evtevia.hn.topology.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 实体基类: 主键、备注、创建及更新时间
 */
public abstract class DataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;

	protected String remarks; // 备注

	protected Date createDate; // 创建日期

	protected Date updateDate; // 更新日期

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

}
