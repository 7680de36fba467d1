package com.valrovo.scannerapp.classes;

// Types of requests that can be done
public enum RequestType{
	GetFromCode,
	GetFromUrl,
	PostFromCode,
	PostFromUrl
}
