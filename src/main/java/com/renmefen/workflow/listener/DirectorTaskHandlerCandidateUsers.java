/*
 * Task listener that, on each notification, logs the task name and looks up the role named 主任签报
 * through the PortalService bean taken from the Spring context. It then adds that role's id as a
 * candidate group of the task, so members of that role can claim it.
 */
package com.renmefen.workflow.listener;

import com.renmefen.common.service.PortalService;
import com.renmefen.common.utils.SpringContextHolder;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主任签报任务监听器，设置候选组
 */
public class DirectorTaskHandlerCandidateUsers implements TaskListener {
	private static final long serialVersionUID = 1L;
	
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	public void notify(DelegateTask delegateTask) {
		logger.info("------------在此处设置主任签报的候选组(即可以做主任签报的角色)------------");
		logger.info("------------任务------------" + delegateTask.getName());
		PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
		String groupId = ps.findRoleByRoleName("'主任签报'");
		delegateTask.addCandidateGroup(groupId);
	}
}
