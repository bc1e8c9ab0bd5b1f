/*
 * Bean for one historic activity of a process instance: which node it was, who handled it, when it
 * ran and any review comment recorded there. WorkFlowServiceTest matches a comment to the name of
 * the activity that carries it and to the assignee of that activity.
 */
package com.renmefen.workflow.model;

/**
 * 历史活动
 */
public class WorkFlowHistoricAcviti {
	/** 活动ID */
	private String activityId;
	/** 活动名称 */
	private String activityName;
	/** 办理人 */
	private String assignee;
	/** 流程实例ID */
	private String processInstanceId;
	/** 耗时（分钟） */
	private Long durationInMillis;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 审核意见 */
	private String comments;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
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

	/**
	 * Boxed Long, so a missing duration stays null instead of becoming 0.
	 */
	public Long getDurationInMillis() {
		return durationInMillis;
	}

	public void setDurationInMillis(Long durationInMillis) {
		this.durationInMillis = durationInMillis;
	}

	/**
	 * Start and end times are held as text in whatever format the filler chose, not as Date, so
	 * they cannot be compared as times without parsing.
	 */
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
