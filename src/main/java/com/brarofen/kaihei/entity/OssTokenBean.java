/*
 * Three parts of one credential, key id, secret and security token, which are used together.
 */
package com.brarofen.kaihei.entity;

/**
 * A temporary credential for the upload storage.
 */
public class OssTokenBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() { return accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public String getSecurityToken() { return securityToken; }
}
