package com.renmefen.workflow.session;

import javax.annotation.Resource;

import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.interceptor.SessionFactory;
import org.activiti.engine.impl.persistence.entity.GroupIdentityManager;
import org.springframework.stereotype.Service;

/**
 * 提供自定义角色管理的会话工厂
 */
@Service
public class CustomGroupEntityManagerFactory implements SessionFactory {
	@Resource
	private CustomGroupEntityManager customGroupEntityManager;

	/**
	 * Registering this type makes the engine ask this factory for group lookups instead of its
	 * default group manager.
	 */
	public Class<?> getSessionType() {
		return GroupIdentityManager.class;
	}

	public Session openSession() {
		// Returns the same shared instance every time rather than a new session per command, so it
		// must hold no per-command state.
		return customGroupEntityManager;
	}
}
