/*
 * Empty class with no members, fields or behavior of its own.
 */
package cn.com.torneren.app.driverassistant;

public final class MyApplication_ComponentTreeDeps {
}
