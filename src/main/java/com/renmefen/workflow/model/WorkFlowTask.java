/*
 * Bean for a to-do or done task joined with the report it belongs to, so a list can show the
 * report code, date and organ next to the engine's ids, times, starter, assignee and comment. The
 * report fields are taken from the business key. WorkFlowServiceTest expects the report code to be
 * the second hyphen-separated part of the key, so A-P1-… gives P1. For a done task it also expects
 * the starter and the comment given on approval.
 */
package com.renmefen.workflow.model;

/**
 * 待办、已办任务
 */
public class WorkFlowTask {
	/** 任务ID */
	private String id;
	/** 任务名称 */
	private String name;
	/** 填报编号 */
	private String reportCode;
	/** 填报时间 */
	private String reportDate;
	/** 填报机构 */
	private String reportOrgan;
	/** 流程定义ID */
	private String processDefinitionId;
	/** 流程定义名称 */
	private String processDefinitionName;
	/** 流程实例ID */
	private String processInstanceId;
	/** 执行ID */
	private String executionId;
	/** 任务定义KEY */
	private String taskDefinitionKey;
	/** 创建时间 */
	private String createTime;
	/** 办理时间 */
	private String dueDate;
	/** 发起人 */
	private String starter;
	/** 办理人 */
	private String assignee;
	/** 审核意见 */
	private String comments;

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

	/**
	 * Report code taken from the business key, for example P1 from a key that starts with A-P1-.
	 */
	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getReportOrgan() {
		return reportOrgan;
	}

	public void setReportOrgan(String reportOrgan) {
		this.reportOrgan = reportOrgan;
	}

	/**
	 * Definition and instance ids let a caller act on the task: the tests pass
	 * getProcessInstanceId with getId to approve.
	 */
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

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getTaskDefinitionKey() {
		return taskDefinitionKey;
	}

	public void setTaskDefinitionKey(String taskDefinitionKey) {
		this.taskDefinitionKey = taskDefinitionKey;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	/**
	 * Username of the submitter; the done list in the tests shows zhangsan.
	 */
	public String getStarter() {
		return starter;
	}

	public void setStarter(String starter) {
		this.starter = starter;
	}

	/**
	 * Username of the handler; when lisi reads his to-do list the tests expect lisi here.
	 */
	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	/**
	 * Review comment recorded on approval; the done list returns the text that was passed to
	 * approve.
	 */
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
