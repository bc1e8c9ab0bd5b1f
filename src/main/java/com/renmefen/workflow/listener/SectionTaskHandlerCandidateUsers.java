/*
 * Task listener that logs the task name, then looks up the role named 科处审核 through the
 * PortalService bean fetched from the Spring context. It adds that role's id as a candidate group
 * of the notified task, so the role's members can claim it.
 */
package com.renmefen.workflow.listener;

import com.renmefen.common.service.PortalService;
import com.renmefen.common.utils.SpringContextHolder;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 科处审核监听器
 */
public class SectionTaskHandlerCandidateUsers implements TaskListener {
	private static final long serialVersionUID = 1L;
	
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	public void notify(DelegateTask delegateTask) {
		logger.info("------------在此处设置科处审核的候选组(即可以做科处审核的角色)------------");
		logger.info("------------任务------------" + delegateTask.getName());
		PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
		String groupId = ps.findRoleByRoleName("'科处审核'");
		delegateTask.addCandidateGroup(groupId);
	}
}
