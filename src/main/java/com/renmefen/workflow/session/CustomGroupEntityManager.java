/*
 * Replaces Activiti's group lookup with roles from the portal, so task candidate groups match
 * portal roles. findGroupsByUser fetches the PortalService bean by name from the Spring context on
 * each call and turns each role string into an in-memory GroupEntity; nothing is written to the
 * engine tables. createNewGroup only logs and defers to the default.
 */
package com.renmefen.workflow.session;

import com.renmefen.common.service.PortalService;
import com.renmefen.common.utils.SpringContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.identity.Group;
import org.activiti.engine.impl.persistence.entity.GroupEntity;
import org.activiti.engine.impl.persistence.entity.GroupEntityManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 自定义角色管理 流程到下一节点时，权限控制到该用户组
 
 */
@Component
public class CustomGroupEntityManager extends GroupEntityManager {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	/** 创建用户组 */
	@Override
	public Group createNewGroup(String groupId) {
		logger.info("===========createNewGroup");
		return super.createNewGroup(groupId);
	}

	/**
	 * 
	 * @param userId
	 * @return 赋给组的角色
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Group> findGroupsByUser(String userId) {
		logger.info("===========findGroupsByUser");
		if (userId == null) {
			// A null user gives null, not an empty list, so callers must check for null.
			return null;
		}
		// Looked up by bean name at call time instead of being injected.
		PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
		String[] roles = ps.getRoles(userId);
		List<Group> groups = new ArrayList();

		// 角色格式为 "id,名称"
		for (String sysRole : roles) {
			GroupEntity groupEntity = new GroupEntity();
			groupEntity.setRevision(1);
			groupEntity.setType("assignment");
			// Example: "r01,Auditor" gives ID r01 and name Auditor; a role with no comma throws
			// ArrayIndexOutOfBoundsException at index 1.
			groupEntity.setId(sysRole.split(",")[0]);
			groupEntity.setName(sysRole.split(",")[1]);
			groups.add(groupEntity);
		}
		return groups;

	}

}
