package com.torlalin.salesparkaso.Activity; public class Holidays extends androidx.appcompat.app.AppCompatActivity {}
