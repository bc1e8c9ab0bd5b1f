/*
 * Controller base: a logger named after the concrete subclass, plus an abstract base URL and base
 * path.
 */
package com.renmefen.common.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller基类
 */
public abstract class BaseController {

	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	protected abstract String getBaseUrl();

	protected abstract String getBasePath();
}
