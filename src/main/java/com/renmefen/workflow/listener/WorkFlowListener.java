/*
 * Logs the start and end of a flow element. As an execution listener it compares the event name
 * with start and end and logs a line for each match, ignoring any other event name. As a task
 * listener it does nothing.
 */
package com.renmefen.workflow.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.delegate.TaskListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Title: 流程监听器<br>-实现ExecutionListener, TaskListener接口
 * @Description: 流程监听器
 */
public class WorkFlowListener implements ExecutionListener,TaskListener {

	private static final long serialVersionUID = 1L;
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * @param execution ，它含有执行时的一些参数。在 
	 * 监听器执行的时候，这个execution中，含有一个eventName属性。
	 * 这个东西主要是说明监听器是在哪个事件执行的。本例中，是 			
	 * 在“start”和“end”时进行的监听。 
	 */
	public void notify(DelegateExecution execution)  throws Exception{
		String eventName = execution.getEventName();
		if (eventName.equals("start")) {
			logger.info("---------------------------流程开始");
		}
		if (eventName.equals("end")) {
			logger.info("---------------------------流程结束");
		}
	}
	/**
	 * 任务事件不做处理。
	 * @param delegateTask 当前的代理任务
	 */
	public void notify(DelegateTask delegateTask) {
	}

}
