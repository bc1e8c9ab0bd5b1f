/*
 * Serializable root for entities, typed by the entity's own class.
 */
package com.renmefen.common.base;

import java.io.Serializable;

/**
 * 实体基类，T为实体自身类型
 */
public abstract class BaseEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;
}
