/*
 * Empty interface; ConfigStore holds one in its observer field.
 */
package com.talmetec.config.online;

public interface ConfigObserver
{
}
