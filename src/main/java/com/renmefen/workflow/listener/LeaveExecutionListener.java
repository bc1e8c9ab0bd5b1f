package com.renmefen.workflow.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.impl.el.Expression;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//Execution listener on a transition: logs the name of the destination
//activity and resets the "inputUser" variable.
public class LeaveExecutionListener implements ExecutionListener {

	Expression type;
	private static final long serialVersionUID = 1L;
	protected Logger logger = LoggerFactory.getLogger(this.getClass());
	
	public void notify(DelegateExecution execution) throws Exception {

		// retrieve the type for this invocation. This field is injected by the process engine.
		String value = (String) type.getValue(execution);
		
		ExecutionEntity entity = (ExecutionEntity) execution;
		// This cast only holds when the listener is attached to a sequence flow, because only then
		// is the event source a transition.
		TransitionImpl  transitionImpl = (TransitionImpl)entity.getEventSource();
		ActivityImpl actimpl = transitionImpl.getDestination();
		String name = (String) actimpl.getProperties().get("name");
		
		logger.info("----------------------" + name);
		// reset the inputUser variable
		execution.setVariable("inputUser", "");
	}
}
