package lib.base.config

/**
 * Type of HttpApi.httpConfig, which nothing sets or reads.
 */
class HttpConfig
