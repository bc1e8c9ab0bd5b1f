/*
 * Minimal id-and-name view of a process definition for list pages.
 */
package com.renmefen.workflow.model;

/**
 * 流程定义（列表项）
 */
public class WorkFlowModel {
	/** 流程定义ID */
	private String id;
	/** 名称 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
