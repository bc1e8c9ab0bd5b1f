/*
 * Bean for one historic process instance: which definition it ran, the business key it was started
 * for, who started it, when it ran and why it was deleted, if it was. WorkFlowServiceTest reads
 * the starter and the business key of a submitted report from it. It also expects the signed-in
 * submitter's username here, and a business key that begins with the report key.
 */
package com.renmefen.workflow.model;

/**
 * 历史流程实例
 */
public class WorkFlowHistoricProcess {
	/** 流程实例ID */
	private String id;
	/** 流程定义ID */
	private String processDefinitionId;
	/** 流程定义名称 */
	private String processDefinitionName;
	/** 业务ID */
	private String businessKey;
	/** 删除原因 */
	private String deleteReason;
	/** 描述 */
	private String description;
	/** 耗时（分钟） */
	private Long durationInMillis;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 发起人 */
	private String startUserId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public String getProcessDefinitionName() {
		return processDefinitionName;
	}

	public void setProcessDefinitionName(String processDefinitionName) {
		this.processDefinitionName = processDefinitionName;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	/**
	 * Longer than the report key given at submission: the tests only check that it starts with
	 * that key followed by a hyphen.
	 */
	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getDeleteReason() {
		return deleteReason;
	}

	public void setDeleteReason(String deleteReason) {
		this.deleteReason = deleteReason;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Boxed Long, so a missing duration stays null rather than 0.
	 */
	public Long getDurationInMillis() {
		return durationInMillis;
	}

	public void setDurationInMillis(Long durationInMillis) {
		this.durationInMillis = durationInMillis;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Username of whoever was signed in when the instance started; zhangsan in the tests.
	 */
	public String getStartUserId() {
		return startUserId;
	}

	public void setStartUserId(String startUserId) {
		this.startUserId = startUserId;
	}

}
