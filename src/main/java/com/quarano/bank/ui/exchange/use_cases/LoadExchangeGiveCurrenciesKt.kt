package com.quarano.bank.ui.exchange.use_cases
