package com.midato.aantonov.tyconpowersystems.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkUtilsTest {

    @Test
    public void looksUpNameAndAddress() throws Exception {
        assertEquals("localhost", NetworkUtils.getHost("127.0.0.1"));
        assertEquals("127.0.0.1", NetworkUtils.getIP("localhost"));
    }
}
