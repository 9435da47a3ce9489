/*
 * Logger-shaped object whose methods accept messages and discard them.
 */
package com.beldavia.cptk.common.util;

public class NullLogger {

	public void debug(Object obj){}
	
	public void warn(Object obj){}
	
	public void error(Object obj){}
	
	public void error(String msg, Object obj){}

}
