/*
 * Execution listener on a transition that sends work back to a task node and gives the re-created
 * task to whoever last handled that node. On the take event it reads the destination activity id
 * and queries this process instance's history for tasks of that node, newest first. It then
 * registers a command-context close listener. While the engine command is closing, each task of
 * this execution with that node key is claimed for the assignee of the newest historic task.
 */
package com.renmefen.workflow.listener;

import java.util.List;

import org.activiti.engine.EngineServices;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.interceptor.CommandContextCloseListener;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;

/**
 * 打回重填监听器：将退回的任务签收给该节点最近一次的办理人
 */
public class RejectExecutionListener implements ExecutionListener{
	
	private static final long serialVersionUID = 1L;
	
	public void notify(DelegateExecution execution) throws Exception {
		final EngineServices services = execution.getEngineServices();		
		final ExecutionEntity entity = (ExecutionEntity) execution;
		String processInstId = entity.getProcessInstanceId();
		TransitionImpl  transitionImpl = (TransitionImpl)entity.getEventSource();
		ActivityImpl actimpl = transitionImpl.getDestination();
		final String taskDefKey = actimpl.getId();
		// Sorted by create time descending, so index 0 used below is the most recent earlier task
		// of the destination node.
		final List<HistoricTaskInstance> list = services.getHistoryService().createHistoricTaskInstanceQuery().orderByTaskCreateTime().desc().processInstanceId(processInstId).taskDefinitionKey(taskDefKey).list();
		// The destination task is created only after this take event, so it is claimed when the
		// command closes, for whoever last handled that node, so it returns to the same person.
		Context.getCommandContext().addCloseListener(new CommandContextCloseListener() {
			public void closing(CommandContext commandContext) {
				for (TaskEntity task : entity.getTasks()) {
					if (taskDefKey.equals(task.getTaskDefinitionKey())) {
						services.getTaskService().claim(task.getId(), list.get(0).getAssignee());
					}
				}
			}

			public void closed(CommandContext commandContext) {
			}
		});
	}
}
