/*
 * Turns an Apache client answer's entity into text; SclUploadImageModel reads its server's answer
 * through it.
 */
package com.dalritec.libs.util;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Helpers for the answers of the Apache HTTP client.
 */
public class SclHttpUtil {

	/** The entity's body as text, UTF-8 unless the entity names its charset. */
	public static String httpEntityToString(HttpEntity entity) throws IOException {
		return EntityUtils.toString(entity, "UTF-8");
	}
}
