/*
 * Holds one row of the rep_work_flow_report table, tying a filled-in report (its date, organ, code
 * and operator) to the workflow run that reviews it through businessKey, the definition key and
 * the process instance ID. Every field, dates included, is a plain String, so no format or range
 * is checked here. The getters and setters only read and write the fields, with no derived values
 * and no validation.
 */
package com.renmefen.workflow.model;

import com.renmefen.common.base.BaseEntity;

import javax.persistence.Table;

/**
 * 审核任务报表
 * 
 */
@Table(name = "rep_work_flow_report")
public class WorkFlowReport extends BaseEntity<WorkFlowReport> {
	/**
	 * Fixed serial version: changing it makes instances serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/** 填报时间 */
	private String reportDate;
	/** 填报机构 */
	private String reportOrgan;
	/** 填报编号 */
	private String reportCode;
	/** 操作人 */
	private String operator;
	/** 业务ID */
	private String businessKey;
	/** 工作流定义ID */
	private String workFlowDefinitionKey;
	/** 工作流实例ID */
	private String processInstanceId;
	/** 开始审核时间 */
	private String startDate;
	/** 提交备注 */
	private String comments;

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

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getWorkFlowDefinitionKey() {
		return workFlowDefinitionKey;
	}

	public void setWorkFlowDefinitionKey(String workFlowDefinitionKey) {
		this.workFlowDefinitionKey = workFlowDefinitionKey;
	}

	/**
	 * Ties the report to one running engine instance; null until a process has been started for
	 * it.
	 */
	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * Returned exactly as stored; no parsing happens, so comparisons on this string follow
	 * whatever format the writer used.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
