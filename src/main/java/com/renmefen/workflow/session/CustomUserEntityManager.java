/*
 * Answers Activiti user queries from the portal instead of the engine's identity tables.
 * findUserById builds a transient UserEntity whose first and last name are both the name
 * PortalService returns for the ID. findGroupsByUser repeats the group manager's role-to-group
 * mapping. The PortalService bean is fetched by name from the Spring context on each call.
 * CustomUserEntityManagerFactory hands this instance to the engine as its user identity session.
 */
package com.renmefen.workflow.session;

import com.renmefen.common.service.PortalService;
import com.renmefen.common.utils.SpringContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.persistence.entity.GroupEntity;
import org.activiti.engine.impl.persistence.entity.UserEntity;
import org.activiti.engine.impl.persistence.entity.UserEntityManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 自定义用户管理 流程到下一节点时，权限控制到该用户填报机构用户
 
*/
@Component
public class CustomUserEntityManager extends UserEntityManager {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	public User findUserById(String userId) {
		logger.info("=======findUserById");
		// A new entity is built on every call, and the ID is set from the argument whatever the
		// portal returns.
		UserEntity userEntity = new UserEntity();
		PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
		String name = ps.findUserByUserId(userId);
		userEntity.setId(userId);
		// The portal gives a single name, so it fills both fields.
		userEntity.setFirstName(name);
		userEntity.setLastName(name);
		return userEntity;
	}

	/**
	 * 
	 * @param userId
	 * @return 赋给组的角色
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<Group> findGroupsByUser(String userId) {
		logger.info("=======findGroupsByUser");
		if (userId == null) {
			// Null in, null out, as in the group manager.
			return null;
		}
		PortalService ps = (PortalService) SpringContextHolder.getBean("portalServiceImpl");
		String[] roles = ps.getRoles(userId);
		List<Group> groups = new ArrayList();

		// 角色格式为 "id,名称"
		for (String sysRole : roles) {
			GroupEntity groupEntity = new GroupEntity();
			groupEntity.setRevision(1);
			groupEntity.setType("assignment");
			// Only parts 0 and 1 are read, so extra comma-separated parts are ignored; a role
			// without a comma throws at index 1.
			groupEntity.setId(sysRole.split(",")[0]);
			groupEntity.setName(sysRole.split(",")[1]);
			groups.add(groupEntity);
		}
		return groups;
	}

}
