/*
 * Lists four keypad actions: character input, delete, clear and speech input.
 */
package com.iflytek.aichang.tv.app.fragment.listener;

public enum KeypadType {

    CharInput,
    Del,
    Clear,
    SpeechInput;

}
