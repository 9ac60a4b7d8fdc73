// Stand-in for Umeng's UpdateResponse (no part of the app): the update server's answer.
package com.umeng.update;

public class UpdateResponse {
}
