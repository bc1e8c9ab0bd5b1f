/*
 * Keeps the Spring context in a static field once Spring calls the setter, so code outside the
 * container can look up beans by name.
 */
package com.renmefen.common.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有运行中的Spring上下文，供非Spring管理的类（如流程监听器）按名称取Bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		// Until Spring has set the context the field is null, and this call throws
		// NullPointerException.
		return applicationContext.getBean(name);
	}
}
