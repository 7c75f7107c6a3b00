// Stand-in for the UMeng update SDK, which no registry serves.
package com.umeng.update;

public class UpdateResponse {
}
