/*
 * Empty interface; ConfigStore keeps one in its listener field.
 */
package com.talmetec.config.online;

public interface OnlineConfigListener
{
}
