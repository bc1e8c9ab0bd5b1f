package com.renmefen.common.base;

/**
 * 基于MyBatis的Service基类，T为其Mapper操作的实体
 */
public abstract class ServiceMybatis<T> {
}
