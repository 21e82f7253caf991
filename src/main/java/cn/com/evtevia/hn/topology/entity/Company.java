/*
 * Department entity: only the base fields, plus a constructor that sets the id.
 */
package cn.com.evtevia.hn.topology.entity;

/**
 * 公司(部门) Entity
 * 
 */
public class Company extends DataEntity {

	private static final long serialVersionUID = 1L;

	public Company() {
		super();
	}

	public Company(String id) {
		this.id = id;
	}

}
