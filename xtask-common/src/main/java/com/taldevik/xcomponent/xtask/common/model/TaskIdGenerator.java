/*
 * Wraps an xid LongIdGenerator as the delegate of AbstractLongIdGenerator for producing task IDs.
 */
package com.taldevik.xcomponent.xtask.common.model;

import com.taldevik.xcomponent.xid.domain.model.AbstractLongIdGenerator;
import com.taldevik.xcomponent.xid.domain.model.LongIdGenerator;

/**
 * 引擎主键生成器
 */
public class TaskIdGenerator extends AbstractLongIdGenerator {
	
	/**
	 * 设置xid中生成器
	 */
	public TaskIdGenerator(LongIdGenerator xidGenerator) {
		// The argument is stored without a null check, so a null generator is accepted here.
		this.delegate = xidGenerator;
	}

}
