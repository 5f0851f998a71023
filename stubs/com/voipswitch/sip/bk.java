package com.voipswitch.sip;

/**
 * Stand-in for the SIP SDK's session event (obfuscated name); the engine stand-in sends none.
 */
public class bk {
}
