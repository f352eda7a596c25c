package com.solrelio.protocoldispatcher;

/*package*/ class ProtocolDispatcherImpl$1 {
}
