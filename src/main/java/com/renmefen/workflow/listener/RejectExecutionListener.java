package com.renmefen.workflow.listener;

import java.util.List;

import org.activiti.engine.EngineServices;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;

/**
 * 打回重填监听器：将退回的任务签收给该节点最近一次的办理人
 */
public class RejectExecutionListener implements ExecutionListener{
	
	private static final long serialVersionUID = 1L;
	
	public void notify(DelegateExecution execution) throws Exception {
		EngineServices services = execution.getEngineServices();		
		ExecutionEntity entity = (ExecutionEntity) execution;
		String processInstId = entity.getProcessInstanceId();
		TransitionImpl  transitionImpl = (TransitionImpl)entity.getEventSource();
		ActivityImpl actimpl = transitionImpl.getDestination();
		String taskDefKey = actimpl.getId();
		// singleResult expects exactly one open task at the destination node; more than one
		// throws, and none gives null, which fails on getId below.
		Task tasks = services.getTaskService().createTaskQuery().processInstanceId(processInstId).taskDefinitionKey(taskDefKey).singleResult();
		// Historic tasks for that node, newest first, so index 0 is the latest run; when the node
		// has no history, get(0) throws.
		List<HistoricTaskInstance> list = services.getHistoryService().createHistoricTaskInstanceQuery().orderByTaskCreateTime().desc().processInstanceId(processInstId).taskDefinitionKey(taskDefKey).list();
		// Claims the rejected task for whoever last handled that node, so it returns to the same
		// person.
		services.getTaskService().claim(tasks.getId(), list.get(0).getAssignee());
	}
}
