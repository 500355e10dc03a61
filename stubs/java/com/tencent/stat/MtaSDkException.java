// Plain stand-in for Tencent MTA (analytics service, not rebuilt).
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
