/*
 * Registers CustomUserEntityManager with Activiti as the session for UserIdentityManager, so the
 * engine's user lookups go through the portal-backed manager. openSession returns the same
 * injected instance each time rather than a new one per command.
 */
package com.renmefen.workflow.session;

import javax.annotation.Resource;

import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.interceptor.SessionFactory;
import org.activiti.engine.impl.persistence.entity.UserIdentityManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 提供自定义用户管理的会话工厂
 
 */
@Service

public class CustomUserEntityManagerFactory implements SessionFactory {
	@Resource
	private CustomUserEntityManager customUserEntityManager;

	/**
	 * The engine keys session factories by this type, so returning UserIdentityManager replaces
	 * its default user manager.
	 */
	public Class<?> getSessionType() {
		return UserIdentityManager.class;
	}

	public Session openSession() {
		return customUserEntityManager;
	}

	@Autowired
	public void setCustomUserEntityManager(CustomUserEntityManager customUserEntityManager) {
		this.customUserEntityManager = customUserEntityManager;
	}
}
