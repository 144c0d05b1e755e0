/*
 * Holds two key strings as static text constants for use elsewhere. The existing comment marks the
 * first as the login public key.
 */
package com.brarofen.publish.utils;

public class Urls {
    //登录公钥
    public static String LOGIN_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA31gpMo2wFHhTxaudsFJn\r" +
            "MBAh26I14M+7/S/H3zhnlIiU61n0XpSw4F719TLx0a9FRWMdQBNSHCxqsliri6Bn\r" +
            "4e7nxTjzXa6zt4T5yIwGyOp7BfXVDwCom2LFYzAxA2558qfqSNfzaLRysBZLorJ1\r" +
            "6Mj1nRElpJjTYjjtHS03yVeIsDfpvlWp9OLv/hPqvRVUozdgX1amMS9B+Bqbmlh7\r" +
            "AQQAtk25Zx4gAmNMW/PMAXjNKpnTK3a2Q8tn9OwTSeYa9YnjcOffLIZPP3Uq/eo+\r" +
            "O7P3e4KUla5KT5pTSKZfUAusjncWnj0g0PzrqwOAHK7xhMnRM0dUp78zAPAz4flk\r" +
            "2wIDAQAB";
    /**
     * Stored as one unbroken line, unlike LOGIN_KEY, whose lines are joined with carriage returns,
     * so the two differ in layout.
     */
    public static String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvOu4FgejFeYZwEc64Tm3UYi0XONSaO0sv4rGCJZ11k8MG8LfbxWvuXAH9f5MlclvHuYVR4wXNby/gZB4c/CxlaHRzOsN3aU4WXcgkTSpnY7jHP2kHIon8d9F/b3j5vOBywNrx4b2hcURutgh7xxEjZga/O1jnju3mT6GxJvhG+zIQlnr/gQpnONM1/3Hxi0eEWloaCwbxxoswvWHbYM5Ud7Ty+v21uru4Gp5H5uvHG/MEI85czJSzvXeqKxUetFrg2nlLdylz2ZGMjaz0yo9j/euI2Cc+y7VMWP1rw4nqs7W8fgQ4DLc8lkAZaN6u7xRS/cOSrKcMVvOspbRh0pidQIDAQAB";
}
