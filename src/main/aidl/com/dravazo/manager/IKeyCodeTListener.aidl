package com.dravazo.manager;

interface IKeyCodeTListener {
	void onKeyCodeTDown(int KeyCode);
}
