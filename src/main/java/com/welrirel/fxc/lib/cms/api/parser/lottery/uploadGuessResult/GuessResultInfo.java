package com.welrirel.fxc.lib.cms.api.parser.lottery.uploadGuessResult;

import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;

/**
 * Answer of UploadGuessResult. The plug-in reads none of its members.
 */
public class GuessResultInfo implements ResultCheck {
}
