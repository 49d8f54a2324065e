/*
 * Names the four HTTP methods GET, PUT, POST and DELETE as enum constants.
 */
package cn.com.torneren.app.driverassistant.utils

enum class RestMethod {
    GET,
    PUT,
    POST,
    DELETE,
}
