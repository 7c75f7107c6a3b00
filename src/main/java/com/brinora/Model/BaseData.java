/*
 * Base for model data; subclasses override the empty release() to drop their storage.
 */
package com.brinora.Model;

public class BaseData {
	public void release(){
	};
}
