/*
 * Persistent link between a report code and the workflow definition key its report uses, stored in
 * rep_work_flow_config. WebJobsTest fills the table with only the report code and definition key
 * columns, then reads rows back through the paged config list.
 */
package com.renmefen.workflow.model;

import com.renmefen.common.base.BaseEntity;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 工作流配置：报表使用的流程定义
 */
@Table(name = "rep_work_flow_config")
public class WorkFlowConfig extends BaseEntity<WorkFlowConfig> {

	private static final long serialVersionUID = 1L;
	/** 主键 */
	@Id
	private Long id;
	/** 填报编号 */
	private String reportCode;
	/** 工作流定义KEY */
	private String workFlowDefinitionKey;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReportCode() {
		return reportCode;
	}

	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}

	public String getWorkFlowDefinitionKey() {
		return workFlowDefinitionKey;
	}

	public void setWorkFlowDefinitionKey(String workFlowDefinitionKey) {
		this.workFlowDefinitionKey = workFlowDefinitionKey;
	}
}
