/*
 * Bean for a historic task plus four review flags for its report, as returned by the history
 * report list. WorkFlowServiceTest shows how the flags move. A fresh submission has state true and
 * the other three false. After section review passes, apply is true and state is false. After the
 * director signs, lock is true, and a withdrawn report has cancel true and lock false.
 */
package com.renmefen.workflow.model;

/**
 * 历史任务与报表审核状态
 */
public class WorkFlowHistoricTask {
	/** 任务ID */
	private String id;
	/** 任务名称 */
	private String name;
	/** 办理人 */
	private String assignee;
	/** 流程实例ID */
	private String processInstanceId;
	/** 业务ID */
	private String businessKey;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 删除原因 */
	private String deleteReason;
	/** 审核意见 */
	private String comments;
	/** 可撤回 */
	private boolean state;
	/** 已办结 */
	private boolean lock;
	/** 已撤回 */
	private boolean cancel;
	/** 主任签报中 */
	private boolean apply;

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

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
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
	 * For a withdrawn report the tests expect the given reason with the prefix 撤回_, so reason
	 * mistake is stored as 撤回_mistake.
	 */
	public String getDeleteReason() {
		return deleteReason;
	}

	public void setDeleteReason(String deleteReason) {
		this.deleteReason = deleteReason;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Withdrawable: true right after submission and false once section review has approved the
	 * report, as the tests check.
	 */
	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	/**
	 * True for a withdrawn report; the tests expect lock to stay false at the same time.
	 */
	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isApply() {
		return apply;
	}

	public void setApply(boolean apply) {
		this.apply = apply;
	}

}
