package com.iflytek.aichang.util;

import com.f.a.a_2;

public final class ClientHolder {
	private static a_2 client;

	public static a_2 getClient() {
		// Created on first call and reused afterwards.
		if (client == null) {
			client = new a_2();
		}
		return client;
	}
}
