package com.welsatro.traffic.ui;

import backend.TrafficServer;

import org.junit.After;
import org.junit.Before;

import phone.Phone;

/** Tests that start on the main screen with 南京's data loaded from the backend replacement. */
abstract class NanjingScreenBase {
	TrafficServer server;
	Phone phone;
	MainActivity main;

	@Before
	public void openNanjing() throws Exception {
		server = AppFlows.startServer();
		phone = new Phone(AppFlows.USER);
		main = AppFlows.openCity(phone, 1);
	}

	@After
	public void stopServer() {
		AppFlows.stopServer(server);
	}
}
